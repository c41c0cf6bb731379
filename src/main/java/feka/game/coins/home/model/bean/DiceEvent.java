package feka.game.coins.home.model.bean;

/** Board events posted on EventBus; TURN_FINISH ends the current turn so the board goes on. */
public enum DiceEvent {
    TURN_FINISH
}
