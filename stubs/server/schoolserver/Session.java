package schoolserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** One connected app: its socket and the account that logged in on it. */
public class Session {

    final Socket socket;
    private final DataOutputStream out;
    /** The login account and the child it belongs to (null until login). */
    public String account;
    public String child;

    Session(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    /** Sends one frame: the command and the payload. */
    public synchronized void push(String cmd, String payload) throws IOException {
        byte[] frame = ("<CMD>" + cmd + "</CMD>" + payload).getBytes(StandardCharsets.UTF_8);
        out.writeInt(frame.length);
        out.write(frame);
        out.flush();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
