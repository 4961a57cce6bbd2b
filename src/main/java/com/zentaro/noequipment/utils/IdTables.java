/*
 * Holds fixed integer id tables as public static arrays.
 */
package com.zentaro.noequipment.utils;

public class IdTables {
  public static final int[] groupOneIds = {
          11, 12, 13,
  };
  public static final int[] groupTwoIds = {
          14, 15, 16,
  };
  public static final int[] groupThreeIds = {
          17, 18, 19,
  };
  /**
   * Holds the same three array objects as the group fields, not copies, so a change made through
   * either path is seen by both.
   */
  public static final int[][] allGroups = {
          IdTables.groupOneIds,
          IdTables.groupTwoIds,
          IdTables.groupThreeIds
  };
  /**
   * These 57 entries are in no sorted order, so a lookup must scan the whole array rather than
   * binary-search it.
   */
  public static final int[] allowedIds = {
          0,
          128,
          1,
          2,
          3,
          7,
          12,
          141,
          143,
          15,
          144,
          20,
          23,
          25,
          26,
          155,
          28,
          29,
          30,
          34,
          35,
          8,
          39,
          168,
          42,
          45,
          46,
          48,
          179,
          180,
          181,
          182,
          183,
          184,
          185,
          186,
          187,
          188,
          189,
          61,
          190,
          63,
          191,
          192,
          64,
          193,
          194,
          67,
          195,
          196,
          69,
          197,
          198,
          120,
          124,
          127,
          18
  };
  /**
   * Thirteen entries, every one of them 30.
   */
  public static final int[] maxLevels = {
          30,
          30,
          30,
          30,
          30,
          30,
          30,
          30,
          30,
          30,
          30,
          30,
          30,
  };
}
