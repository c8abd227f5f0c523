package com.cyrovik.mcc.model.json;

/**
 * Int-coded choices (newbie task action, scan type, station state, station type) are numbered from
 * 1; these helpers give the zero-based index the callers switch on.
 */
public final class NewbieAction
{
  private NewbieAction()
  {
  }

  // Zero-based position of a 1-based code: 1 -> 0, 2 -> 1, 3 -> 2
  public static int ordinal(int code)
  {
    // No range is checked: a code of 0 or below gives a negative index.
    return code - 1;
  }

  /**
   * Gives the same result as ordinal.
   */
  public static int indexOf(int code)
  {
    return ordinal(code);
  }

  public static int typeIndex(int code)
  {
    return ordinal(code);
  }
} //NewbieAction
