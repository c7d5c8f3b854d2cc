package unnamed;

public class ProcessUtils {

    /**
     * True once the process has exited, whatever its exit code.
     */
    public static boolean isFinished(Process process) {
        return !process.isAlive();
    }

    /**
     * Null-safe, since it is called even when the process could not be started.
     */
    public static void destroy(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
