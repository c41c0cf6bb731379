package feka.game.coins.login.model.bean;

/** The platforms a player can sign in with; each is known by its constant's name. */
public enum LoginPlatform {
    GOOGLE,
    FACEBOOK;

    /** Name kept with the signed-in user (UserSession) and used to pick the sign-in handler. */
    public String getPlatformName() {
        return name();
    }

    /** Account type sent to the server's login. */
    public String getAuthName() {
        return name();
    }
}
