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
                case "test":
                    // test start <paper> | test stop | test collect: the teacher's class test
                    if (words.length > 2 && words[1].equals("start")) {
                        server.tests.startClassTest(words[2]);
                    } else if (words.length > 1 && words[1].equals("stop")) {
                        server.tests.stopClassTest();
                    } else if (words.length > 1 && words[1].equals("collect")) {
                        server.tests.collectClassTest();
                    }
                    break;
                default:
                    System.out.println("commands: quit, test start <paper>, test stop, test collect");
            }
        }
        // no console (started in the background): keep serving
        Thread.currentThread().join();
    }
}
