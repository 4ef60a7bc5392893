/*
 * Runs the Daclearlag mod against a spied stub server and a mocked scheduler, so no real time
 * passes: tests capture each scheduled Runnable and run it by hand. The constructor puts the mock
 * into the private scheduler field before onInitialize runs. Tests then check each player's chat,
 * the entities left and the shutdown calls.
 */
package DA.daclearlag;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledExecutorService;
import net.minecraft.server.MinecraftServer;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class DaclearlagTest {
    private static final String WARNING = "§4[DAClearLag]: All ground items will be cleared in 30 seconds!";
    private final ScheduledExecutorService scheduler = mock(ScheduledExecutorService.class);
    /**
     * There are two ground items in all: an apple beside a zombie in the overworld, and stone in
     * the nether.
     */
    private final MinecraftServer server = spy(MinecraftServer.of("players=Alex,Steve", "overworld=item:apple,zombie", "the_nether=item:stone"));

    public DaclearlagTest() throws Exception {
        Daclearlag mod = new Daclearlag();
        Field field = Daclearlag.class.getDeclaredField("scheduler");
        field.setAccessible(true);
        field.set(mod, scheduler);
        mod.onInitialize();
    }

    private void assertMessages(String... messages) {
        server.method_3760().method_14571().forEach(player -> assertArrayEquals(messages, player.messages.toArray()));
    }

    @Test
    public void cycleWarnsAt270AndClearsEveryGroundItemAt300() {
        // Puts a null world at index 1, and the clear is expected to pass over it.
        server.method_3738().add(1, null);
        server.start();
        ArgumentCaptor<Runnable> task = ArgumentCaptor.forClass(Runnable.class);
        verify(scheduler).scheduleAtFixedRate(task.capture(), eq(0L), eq(300L), eq(SECONDS));
        task.getValue().run();
        // Running the cycle schedules the warning 270 seconds after the cycle starts.
        verify(scheduler).schedule(task.capture(), eq(270L), eq(SECONDS));
        task.getValue().run();
        assertMessages(WARNING);
        // The warning schedules the clear 30 seconds later, 300 seconds in total.
        verify(scheduler).schedule(task.capture(), eq(30L), eq(SECONDS));
        task.getValue().run();
        assertMessages(WARNING, "§6[DAClearLag]: Cleared 2 ground items.");
        // Only the zombie is left in the overworld.
        assertEquals(1, server.method_3738().get(0).method_27909().size());
        verify(server, times(2)).execute(any());
    }

    @Test
    public void stopShutsTheSchedulerDownThenNowAfter5Seconds() throws Exception {
        server.stop();
        verify(scheduler).shutdown();
        verify(scheduler).awaitTermination(5, SECONDS);
        verify(scheduler).shutdownNow();
        // verify counts every call so far, so the second stop must not call shutdownNow again.
        when(scheduler.awaitTermination(5, SECONDS)).thenReturn(true);
        server.stop();
        verify(scheduler).shutdownNow();
        when(scheduler.isShutdown()).thenReturn(true);
        server.start();
        verify(scheduler, never()).scheduleAtFixedRate(any(), anyLong(), anyLong(), any());
    }
}
