/*
 * Single callback type combining item click handling and shine permission checks.
 */
package com.huawei.chaspark.ui.main.home.challenge;

public interface ChallengeListener extends ChallengeItemViewHolder.ItemClickHandler, ShineViewHolder.ShinePermissionChecker {
}
