package com.milanix.epwk_lib.util;

import android.content.Context;

import com.milanix.epwk_lib.R;

/**
 * The badge of a work (manuscript) by its status: won (4), qualified (5) or shortlisted (6);
 * 0 when the work has none.
 */
public class PrizeUtil {

    public static int getPrize(Context context, String taskUid, int modelId, int taskStatus, int workStatus) {
        switch (workStatus) {
            case 4:
                return R.drawable.epwk_prize_win;
            case 5:
                return R.drawable.epwk_prize_qualified;
            case 6:
                return R.drawable.epwk_prize_shortlist;
            default:
                return 0;
        }
    }
}
