package feka.game.coins.fight.presenter;

/** State of a fight charge bar, in rising order: stopped, paused, running. */
public enum ChargerState {
    Stop,
    Pause,
    Running;

    public boolean atLeast(ChargerState state) {
        return compareTo(state) >= 0;
    }
}
