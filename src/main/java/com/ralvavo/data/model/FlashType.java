package com.ralvavo.data.model;

import androidx.annotation.NonNull;

import common.Concurrency;

import enums.InputStyle;

public enum FlashType {
  NOTE,
  TODO;

  /**
   * Built once from values(). Since values() clones its array on every call, callers share this
   * list instead.
   */
  @NonNull
  private static final InputStyle<FlashType> entries = Concurrency.entriesOf(FlashType.values());

  @NonNull
  public static InputStyle<FlashType> getEntries() {
    return entries;
  }
}
