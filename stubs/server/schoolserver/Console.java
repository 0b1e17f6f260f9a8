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
                case "practice":
                    // practice <code> <point> [mark] [wrong] [who]: the teacher sends a practice
                    if (words.length > 2) {
                        java.util.List<String> w = java.util.Arrays.asList(words);
                        server.tests.startPractice(words[1], words[2], w.contains("mark"), w.contains("wrong"), w.contains("who"));
                    }
                    break;
                case "competition":
                    // competition <pdf under the HTTP root> <name>
                    if (words.length > 2) {
                        server.tests.startCompetition(words[1], words[2]);
                    }
                    break;
                case "reading":
                    // reading open <pdf> <name> [lock] | page <n> | lock | free | full | normal | media <seconds> | self | class
                    if (words.length > 3 && words[1].equals("open")) {
                        server.tests.startReading(words[2], words[3], words.length > 4 && words[4].equals("lock"));
                    } else if (words.length > 2 && words[1].equals("page")) {
                        server.tests.turnReading(Integer.parseInt(words[2]));
                    } else if (words.length > 2 && words[1].equals("media")) {
                        server.tests.mediaAt(words[2]);
                    } else if (words.length > 1 && (words[1].equals("lock") || words[1].equals("free"))) {
                        server.tests.lockReading(words[1].equals("lock"));
                    } else if (words.length > 1 && (words[1].equals("full") || words[1].equals("normal"))) {
                        server.tests.fullScreenReading(words[1].equals("full"));
                    } else if (words.length > 1 && (words[1].equals("self") || words[1].equals("class"))) {
                        server.tests.selfStudy(words[1].equals("self"));
                    }
                    break;
                default:
                    System.out.println("commands: quit, test start <paper>, test stop, test collect, practice <code> <point> [mark] [wrong] [who], competition <pdf> <name>, "
                            + "reading open <pdf> <name> [lock] | page <n> | lock | free | full | normal | media <seconds> | self | class");
            }
        }
        // no console (started in the background): keep serving
        Thread.currentThread().join();
    }
}
