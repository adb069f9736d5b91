// Stands in for the acquirer's payment host that the terminal's host link (app.emv2.RequestSender)
// reaches at config s3:i18 (s4:i19 as the second address). It speaks that link: on a connection
// (and after each answer, for a kept-open link) it sends ENQ 0x05; it reads STX data ETX LRC,
// skipping whatever comes before STX (the optional CR), and answers in the same frame; a bad LRC
// or a message it cannot parse gets NAK 0x15 and the connection closed. The data is the ISO 8583
// of iso.IsoPacker (j8583, ASCII, same field table); HostLedger applies the rules.
// Start: java host.PaymentHost [port [accounts.csv]] (port 0 = any free port; default file
// stubs/host/accounts.csv), or PaymentHost.start(0, path) in a test, then point s3/i18 at
// 127.0.0.1 and getPort().
package host;

import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.solab.iso8583.MessageFactory;
import com.solab.iso8583.parse.FieldParseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class PaymentHost implements Runnable {
    private static final String ENCODING = "ISO-8859-1";
    private static final int ENQ = 5, STX = 2, ETX = 3, NAK = 0x15;
    private final MessageFactory<IsoMessage> factory = new MessageFactory<>();
    private final ServerSocket server;
    final HostLedger ledger;
    private static final int LINE_UP = 0, LINE_CUT = 1, LINE_DOWN = 2;
    private volatile int line = LINE_UP;

    public PaymentHost(int port, Path accounts) throws IOException {
        ledger = new HostLedger(accounts);
        factory.setCharacterEncoding(ENCODING);
        Map<Integer, FieldParseInfo> fields = new HashMap<>();
        put(fields, 2, IsoType.LLVAR, 0);
        put(fields, 3, IsoType.NUMERIC, 6);
        put(fields, 4, IsoType.NUMERIC, 12);
        put(fields, 11, IsoType.NUMERIC, 6);
        put(fields, 12, IsoType.NUMERIC, 12);
        put(fields, 14, IsoType.NUMERIC, 4);
        put(fields, 22, IsoType.NUMERIC, 3);
        put(fields, 23, IsoType.NUMERIC, 3);
        put(fields, 35, IsoType.LLVAR, 0);
        put(fields, 37, IsoType.ALPHA, 12);
        put(fields, 38, IsoType.ALPHA, 6);
        put(fields, 39, IsoType.ALPHA, 3);
        put(fields, 41, IsoType.ALPHA, 8);
        put(fields, 42, IsoType.ALPHA, 15);
        put(fields, 44, IsoType.LLLVAR, 0);
        put(fields, 49, IsoType.NUMERIC, 3);
        put(fields, 52, IsoType.BINARY, 8);
        put(fields, 54, IsoType.LLLVAR, 0);
        put(fields, 55, IsoType.LLLBIN, 0);
        put(fields, 56, IsoType.LLVAR, 0);
        put(fields, 60, IsoType.LLLVAR, 0);
        put(fields, 61, IsoType.LLLVAR, 0);
        put(fields, 62, IsoType.LLLLVAR, 0);
        put(fields, 63, IsoType.LLLVAR, 0);
        for (int mti : new int[]{0x1100, 0x1200, 0x1220, 0x1320, 0x1420, 0x1520, 0x1804}) {
            factory.setParseMap(mti, fields);
            factory.setParseMap(mti + 0x10, fields);
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    private static void put(Map<Integer, FieldParseInfo> fields, int field, IsoType type, int length) {
        fields.put(field, FieldParseInfo.getInstance(type, length, ENCODING, false));
    }

    /** Opens the host on the port (0 = a free one) and serves it on a daemon thread. */
    public static PaymentHost start(int port, Path accounts) throws IOException {
        PaymentHost host = new PaymentHost(port, accounts);
        Thread thread = new Thread(host, "payment-host");
        thread.setDaemon(true);
        thread.start();
        return host;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The card's balance now (holds not taken off). */
    public long getBalance(String pan) {
        synchronized (ledger) {
            return ledger.accounts.get(pan).balance;
        }
    }

    /** The master key (hex) the terminal got at its last TMK download, or null. */
    public String getMasterKey(String tid) {
        synchronized (ledger) {
            return ledger.masterKeys.get(tid);
        }
    }

    /**
     * Cuts the line to the terminal: the next request is still applied, but its answer is lost
     * (the link closes), and every later link closes before the ENQ until restoreLine().
     */
    public void cutLine() {
        line = LINE_CUT;
    }

    public void restoreLine() {
        line = LINE_UP;
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket), "payment-host-link");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket link = socket) {
            link.setSoTimeout(120000);
            InputStream in = link.getInputStream();
            OutputStream out = link.getOutputStream();
            if (line == LINE_DOWN) {
                return;
            }
            out.write(ENQ);
            while (true) {
                byte[] data = readFrame(in);
                if (data == null) {
                    return;
                }
                byte[] answer = data.length == 0 ? null : answer(data);
                if (answer == null) {
                    out.write(NAK);
                    return;
                }
                if (line == LINE_CUT) {
                    line = LINE_DOWN;
                    System.out.println("HOST| line cut, answer lost");
                    return;
                }
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(STX);
                frame.write(answer);
                frame.write(ETX);
                frame.write(lrc(answer));
                frame.write(ENQ);   // ready for the next request on a kept-open link
                out.write(frame.toByteArray());
            }
        } catch (IOException e) {
            // the terminal closed the link or went quiet
        }
    }

    // the data between STX and ETX; empty when the LRC is wrong, null at the end of the stream
    private static byte[] readFrame(InputStream in) throws IOException {
        int b;
        do {
            b = in.read();
        } while (b >= 0 && b != STX);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (b >= 0 && (b = in.read()) >= 0 && b != ETX) {
            data.write(b);
        }
        int lrc = b < 0 ? -1 : in.read();
        if (lrc < 0) {
            return null;
        }
        return lrc == lrc(data.toByteArray()) ? data.toByteArray() : new byte[0];
    }

    // XOR of the data and ETX, as RequestSender computes it
    private static int lrc(byte[] data) {
        int lrc = ETX;
        for (byte b : data) {
            lrc ^= b;
        }
        return lrc & 0xFF;
    }

    private byte[] answer(byte[] data) {
        IsoMessage request;
        try {
            request = factory.parseMessage(data, 0);
        } catch (Exception e) {
            System.out.println("HOST| unparsable request: " + e);
            return null;
        }
        IsoMessage response = factory.newMessage(request.getType() + 0x10);
        for (int field : new int[]{2, 3, 4, 11, 12, 41, 42, 49}) {
            if (request.hasField(field)) {
                response.setField(field, request.getField(field));
            }
        }
        String code = ledger.handle(request, response);
        System.out.println("HOST| " + Integer.toHexString(request.getType()) + " " + request.getObjectValue(3)
                + " trace " + request.getObjectValue(11) + " -> " + code);
        return response.writeData();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        PaymentHost host = new PaymentHost(port, Paths.get(args.length > 1 ? args[1] : "stubs/host/accounts.csv"));
        System.out.println("HOST| payment host on 127.0.0.1:" + host.getPort());
        host.run();
    }
}
