package schoolserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The server's console when it runs alone: "quit" stops it. */
class Console {

    static void run(StandInServer server) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "quit":
                    server.stop();
                    return;
                default:
                    System.out.println("commands: quit");
            }
        }
        // no console (started in the background): keep serving
        Thread.currentThread().join();
    }
}
