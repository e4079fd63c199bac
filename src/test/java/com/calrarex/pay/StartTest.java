package com.calrarex.pay;

import com.calrarex.example.GameActivity;
import com.calrarex.example.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void gameStartsTheSdk() throws Exception {
        GameActivity game = GameHost.startGame();
        assertNotNull(game);
    }
}
