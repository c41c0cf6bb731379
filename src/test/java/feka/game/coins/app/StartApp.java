package feka.game.coins.app;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.components.CPMainActivity;
import gameserver.GameServer;
import to.jp.df.download.ActivationState;

/**
 * The start command (not a test: no Test suffix, so a plain "mvn test" skips it):
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the game server stand-in, the program as Android would (CPApplication from the manifest, then the
 * launcher), agrees to the consent dialog, waits for the home board to fill from the server, prints what the
 * screen shows, the server paths asked and the device token the activation stored, and writes a picture of it to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final String DICE_INFO = "/game/coinplus/walking/monopoly/dice_info";
    private static final String MY_HOUSE = "/game/coinplus/walking/monopoly/my_house";
    private GameServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void start() throws Exception {
        server = GameServer.start();
        System.out.println("START: game server at " + server.baseUrl());

        CPMainActivity main = StartFlow.launchAndAgree();
        boolean filled = StartFlow.waitFor(() -> server.requests().contains(DICE_INFO)
                && server.requests().contains(MY_HOUSE), 15000);
        StartFlow.waitFor(() -> false, 1000);

        View root = main.getWindow().getDecorView();
        System.out.println("START: screen " + main.getClass().getSimpleName()
                + (filled ? "" : " (the server was not asked for the board within 15 s)"));
        for (String line : StartFlow.screenText(root)) {
            System.out.println("START:   " + line);
        }
        System.out.println("START: server answered " + server.requests());
        System.out.println("START: activation token stored " + ActivationState.getToken(main));
        File png = new File(System.getProperty("build.dir", "target"), "start.png");
        StartFlow.writePng(main, png);
        System.out.println("START: picture " + png.getAbsolutePath());
    }
}
