/*
 * Turns a broadcast's details into a trimmed array of section codes: 1 always comes first, then 2
 * if read confirmation is requested, then 4 or 3 for a non-empty post list.
 */
package com.garlevio.android.voicestorm.broadcast;

import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;

import java.util.Arrays;

public abstract class BroadcastOptions {
  // Builds the ordered list of section types shown for a broadcast.
  public static int[] getOptionTypes(DsApiBroadcastDetails broadcast) {
    // Capacity 3 is the most entries the code can add: the fixed 1, the confirmation code, and one
    // post code.
    int[] optionTypes = new int[3];
    int count = 0;
    optionTypes[count++] = 1;
    if (broadcast.readConfirmationRequested)
      optionTypes[count++] = 2;
    if (broadcast.posts != null && !broadcast.posts.isEmpty())
      if (broadcast.posts.get(0).sharable)
        optionTypes[count++] = 4;
      else
        optionTypes[count++] = 3;
    // Trims to the codes actually added; e.g. confirmation requested and an unsharable first post
    // gives [1, 2, 3].
    return Arrays.copyOf(optionTypes, count);
  }
}
