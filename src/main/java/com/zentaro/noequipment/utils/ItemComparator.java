/*
 * Orders reminders by time of day, hour first and minute second; two equal times compare as zero.
 */
package com.zentaro.noequipment.utils;

import com.zentaro.noequipment.model.Reminder;

import java.util.Comparator;

public class ItemComparator implements Comparator<Reminder> {

  @Override
  public int compare(Reminder alarm1, Reminder alarm2) {
    if (alarm1.hour > alarm2.hour) {
      return 1;
    } else if (alarm1.hour == alarm2.hour) {
      return Integer.compare(alarm1.minute, alarm2.minute);
    } else {
      return -1;
    }
  }
}
