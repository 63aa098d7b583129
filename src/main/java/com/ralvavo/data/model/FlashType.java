package com.ralvavo.data.model;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FlashType {
  NOTE,
  TODO;

  /**
   * Built once from values(). Since values() clones its array on every call, callers share this
   * list instead.
   */
  @NonNull
  private static final EnumEntries<FlashType> entries = EnumEntriesKt.enumEntries(FlashType.values());

  @NonNull
  public static EnumEntries<FlashType> getEntries() {
    return entries;
  }
}
