/*
 * Checks that finalizing a DbHelper obtained before clearDatabase leaves open the database held by
 * the helper obtained afterwards, and that queries through it still work.
 */
package in.co.minedor.pa23.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void anOldHelperFinalizedAfterAResetLeavesTheDatabaseInUseOpen() throws Throwable {
        DbHelper old = DbHelper.getInstance();
        AppUtilities.clearDatabase();
        DbHelper current = DbHelper.getInstance();
        old.finalize();
        assertTrue(current.getDatabase().isOpen());
        assertTrue(AppDbUtilities.getErrorCOList().isEmpty());
    }
}
