package com.norlelix.worker;

import static org.junit.Assert.*;
import com.norlelix.worker.application.MyApplication;
import org.junit.Test;

public class StartTest extends AppTestCase {
    @Test
    public void splashFetchesTokenAndOpensLogin() {
        assertNotNull(startApp());
        assertTrue(server.state.tokens.containsKey(MyApplication.token));
    }
}
