/*
 * Registers a single item type, mapping InterestItem rows to one ChallengeItemGroup built with the
 * given player and listener. Rows of any other class have no binder registered here.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import com.huawei.chaspark.base.ItemPlayer;

import unnamed.ChallengeItemGroup;
import unnamed.MultiTypeAdapter;

/**
 * The interested list of the challenge home: each InterestItem is drawn by ChallengeItemGroup, a
 * shine row for sparks and a challenge row for the rest.
 */
public class ChallengeItemAdapter extends MultiTypeAdapter {
    public ChallengeItemAdapter(ItemPlayer itemPlayer, ChallengeListener listener) {
        register(TechnicalChallengeViewModel2.InterestItem.class, new ChallengeItemGroup(itemPlayer, listener));
    }
}
