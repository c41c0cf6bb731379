package feka.game.coins.bonus.bean

/** The multipliers the double-reward spin can land on. */
enum class CPDoubleRewardType(val rate: Float) {
    DOUBLE_REWARD_1(1f),
    DOUBLE_REWARD_1_HALF(1.5f),
    DOUBLE_REWARD_2(2f),
    DOUBLE_REWARD_10(10f)
}
