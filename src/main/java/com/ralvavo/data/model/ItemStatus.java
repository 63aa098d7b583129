/*
 * Three states an item can be in, ACTIVE, COMPLETED or ARCHIVED, with an entries list cached once
 * when the class loads.
 */
package com.ralvavo.data.model;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ItemStatus {
  ACTIVE,
  COMPLETED,
  ARCHIVED;

  @NonNull
  private static final EnumEntries<ItemStatus> entries = EnumEntriesKt.enumEntries(ItemStatus.values());

  @NonNull
  public static EnumEntries<ItemStatus> getEntries() {
    return entries;
  }
}
