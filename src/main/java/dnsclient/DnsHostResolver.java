/*
 * Sends one hand-built DNS query to a single server and reads the raw reply itself instead of
 * using the platform resolver. resolve builds the packet under a random 16-bit id, waits up to
 * three seconds for one UDP answer and hands the bytes to parseAnswer. parseAnswer checks the id
 * and the response code, skips the question section and turns each answer record into a DnsRecord
 * stamped with the current second. A name in the reply may point back to earlier bytes; skipName
 * steps over such pointers and readName follows them.
 */
package dnsclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Random;

import net.zalrorix.DnsQuery;
import net.zalrorix.DnsRecord;
import net.zalrorix.NetworkStatus;
import net.zalrorix.Resolver;

/**
 * Asks one DNS server over UDP for the A records of a domain. The answer keeps the CNAME (type 5)
 * and A records with their TTLs, each marked with this server.
 */
public final class DnsHostResolver implements Resolver {

    private static final int PORT = 53;
    /**
     * Limits the wait in socket.receive: a server that stays silent produces a
     * SocketTimeoutException, which is an IOException, after 3 s.
     */
    private static final int TIMEOUT_MS = 3000;

    public final String server;
    private final Random random = new Random();

    public DnsHostResolver(String server) {
        this.server = server;
    }

    /** Failures of the exchange come as UncheckedIOException. */
    @Override
    public DnsRecord[] resolve(DnsQuery query, NetworkStatus status) {
        // A new random id for each query; parseAnswer rejects any reply whose first two bytes
        // differ, such as a late answer to an earlier query.
        int id = random.nextInt(0x10000);
        byte[] request = buildQuery(id, query.domain);
        // A reply longer than 1500 bytes is cut to the buffer size by the socket.
        byte[] buffer = new byte[1500];
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress address = InetAddress.getByName(server);
            socket.send(new DatagramPacket(request, request.length, address, PORT));
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            socket.receive(answer);
            return parseAnswer(id, buffer, answer.getLength());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] buildQuery(int id, String domain) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(64);
        // The id goes out big-endian in two bytes, because write keeps only the low 8 bits: 0x1234
        // is written as 0x12 and then 0x34.
        out.write(id >> 8);
        out.write(id);
        // flags: recursion desired; one question
        out.write(0x01);
        out.write(0x00);
        out.write(0);
        out.write(1);
        // The answer, authority and additional counts, all zero in a query.
        for (int i = 0; i < 6; i++) {
            out.write(0);
        }
        for (String label : domain.split("\\.")) {
            byte[] bytes = label.getBytes();
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        // type A, class IN
        out.write(0);
        out.write(Resolver.TYPE_A);
        out.write(0);
        out.write(1);
        return out.toByteArray();
    }

    private DnsRecord[] parseAnswer(int id, byte[] data, int length) throws IOException {
        // A reply shorter than the 12-byte header, or one carrying a different id, is not treated
        // as the answer to this query.
        if (length < 12 || u16(data, 0) != id) {
            throw new IOException("bad dns answer from " + server);
        }
        // The response code is the low 4 bits of the fourth byte; any non-zero code, a nonexistent
        // name among them, is raised as an error rather than returned as an empty result.
        int rcode = data[3] & 0x0f;
        if (rcode != 0) {
            throw new IOException("dns error " + rcode + " from " + server);
        }
        int questions = u16(data, 4);
        int answers = u16(data, 6);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            // Each question is a name followed by 2 bytes of type and 2 of class, hence the +4.
            pos = skipName(data, pos) + 4;
        }
        long now = System.currentTimeMillis() / 1000L;
        ArrayList<DnsRecord> records = new ArrayList<>(answers);
        // Stops once pos reaches the received length, even if the header announces more answers.
        for (int i = 0; i < answers && pos < length; i++) {
            pos = skipName(data, pos);
            // After the name come the type (2 bytes), the class (2, not read), the TTL (4) and the
            // data length (2); the data itself starts at pos + 10.
            int type = u16(data, pos);
            // The two TTL halves are joined in a long and narrowed to int: halves 0x0000 and
            // 0x0E10 give 3600.
            int ttl = (int) (((long) u16(data, pos + 4) << 16) | u16(data, pos + 6));
            int size = u16(data, pos + 8);
            int rdata = pos + 10;
            // Only 4-byte A data becomes an address, written as four unsigned decimals; every
            // other type except CNAME is skipped by its length.
            if (type == Resolver.TYPE_A && size == 4) {
                String ip = (data[rdata] & 0xff) + "." + (data[rdata + 1] & 0xff) + "."
                        + (data[rdata + 2] & 0xff) + "." + (data[rdata + 3] & 0xff);
                records.add(new DnsRecord(ip, type, ttl, now, 0, server));
            } else if (type == 5) {
                // A CNAME's data is itself a name that may use pointers, so it is read with
                // readName rather than as raw bytes.
                records.add(new DnsRecord(readName(data, rdata), type, ttl, now, 0, server));
            }
            pos = rdata + size;
        }
        return records.toArray(new DnsRecord[0]);
    }

    /**
     * Big-endian unsigned 16-bit read; masking with 0xff keeps Java's signed bytes from spilling
     * into the high bits.
     */
    private static int u16(byte[] data, int pos) {
        return ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
    }

    /**
     * Returns the offset just past a name: a zero byte ends the name, and so does a byte with both
     * top bits set, which is a two-byte pointer to a name stored elsewhere.
     */
    private static int skipName(byte[] data, int pos) {
        while (true) {
            int len = data[pos] & 0xff;
            if (len == 0) {
                return pos + 1;
            }
            if ((len & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += len + 1;
        }
    }

    private static String readName(byte[] data, int pos) {
        StringBuilder name = new StringBuilder();
        int hops = 0;
        // The 64-step cap keeps a pointer loop from spinning forever; when it is reached, what was
        // read so far is returned.
        while (hops++ < 64) {
            int len = data[pos] & 0xff;
            if (len == 0) {
                break;
            }
            if ((len & 0xc0) == 0xc0) {
                // The pointer target is the low 14 bits of the two bytes: 0xC0 0x0C jumps to
                // offset 12, the first byte after the header.
                pos = ((len & 0x3f) << 8) | (data[pos + 1] & 0xff);
                continue;
            }
            if (name.length() > 0) {
                name.append('.');
            }
            // Label bytes are decoded with the platform's default charset.
            name.append(new String(data, pos + 1, len));
            pos += len + 1;
        }
        return name.toString();
    }
}
