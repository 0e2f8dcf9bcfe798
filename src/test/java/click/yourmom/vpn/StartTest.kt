package click.yourmom.vpn

import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() {
        TestApi.start()
        Screens.install()
    }

    @Test
    fun signedOutStartShowsSignIn() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screens.waitForText("Триал")
        assertTrue(Screens.shows("Триал"))
    }
}
