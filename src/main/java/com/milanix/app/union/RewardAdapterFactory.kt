package com.milanix.app.union

/**
 * Lazily builds the RewardItemAdapter for the fragment's prize items.
 */
class RewardAdapterFactory(
    val fragment: TaskPublishFragment
) : () -> RewardItemAdapter {
    /**
     * The adapter keeps the fragment so its click handlers can reach it and its prizeItems list.
     */
    override fun invoke(): RewardItemAdapter =
        RewardItemAdapter(fragment, fragment.mContext, R.layout.layout_reward_task_item, fragment.prizeItems)
}
