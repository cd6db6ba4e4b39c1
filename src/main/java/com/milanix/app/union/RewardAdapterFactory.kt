package com.milanix.app.union

/**
 * Lazily builds the RewardItemAdapter for the fragment's prize items.
 */
class RewardAdapterFactory(
    val fragment: TaskPublishFragment
) : () -> RewardItemAdapter {
    /**
     * The adapter keeps this factory so its click handlers can reach the fragment and its
     * prizeItems list.
     */
    override fun invoke(): RewardItemAdapter =
        RewardItemAdapter(this, fragment.mContext, R.layout.layout_reward_task_item, fragment.prizeItems)
}
