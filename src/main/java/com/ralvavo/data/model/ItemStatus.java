package com.ralvavo.data.model;

import androidx.annotation.NonNull;

import common.Concurrency;

import enums.InputStyle;

public enum ItemStatus {
  ACTIVE,
  COMPLETED,
  ARCHIVED;

  /**
   * Built once from values(), so each getEntries call avoids a fresh array clone.
   */
  @NonNull
  private static final InputStyle<ItemStatus> entries = Concurrency.entriesOf(ItemStatus.values());

  @NonNull
  public static InputStyle<ItemStatus> getEntries() {
    return entries;
  }
}
