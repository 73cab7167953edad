/*
 * Checks the packet-level pieces. PhoneRecord parses a tab-separated line and serializes it back
 * unchanged, and touching it updates its owning PhoneConfig. SocketPacket either wraps the payload
 * in a header, an encoded body and a trailer, or copies it as it is. It reports its type from the
 * config or from a Transport. The framed test writes the static PhoneConfig.headerVersion, which
 * stays set for later tests.
 */
package quarivia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class PacketTest
{
    /**
     * Ten distinct bytes, so any change made by encoding shows up in a comparison.
     */
    static final byte[] DATA = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    @Test
    void recordRoundTripAndOwner()
    {
        // Fifteen fields, each ending in a tab; serialize must reproduce this exact string,
        // trailing tab included.
        String line = "t\tc\turl\th\tp\tcat\tv\ts\td\ta\tn\ttag\tst\t5\t";
        PhoneConfig owner = new PhoneConfig();
        PhoneRecord r = new PhoneRecord(owner);
        assertTrue(r.parseLine(line));
        assertEquals(line, r.serialize());
        // A line with only two fields is rejected.
        assertFalse(new PhoneRecord(owner).parseLine("a\tb\t"));
        r.touchTimestamp();
        assertTrue(owner.lastUpdateTime > 0);
    }

    @Test
    void framedPacketDecodesBack()
    {
        PhoneConfig cfg = new PhoneConfig();
        cfg.transport = 4;
        PhoneConfig.headerVersion = 1;
        SocketPacket p = new SocketPacket(cfg, "127.0.0.1", 5060, DATA, DATA.length, null, true);
        // 23 bytes = 6 header bytes + 1 marker byte + 10 payload bytes + 6 trailing bytes, for
        // transport 4 with headerVersion 1.
        assertEquals(6 + 1 + 10 + 6, p.length);
        assertEquals(cfg.headerByte, p.buffer[0]);
        assertEquals((byte) (p.buffer[1] ^ cfg.headerMask4), p.buffer[5]);
        assertEquals(103, p.buffer[6]);
        assertFalse(Arrays.equals(DATA, Arrays.copyOfRange(p.buffer, 7, 17)));
        byte[] back = new byte[10];
        // Encoding the framed bytes 7 to 16 again, with the last argument true, gives DATA back,
        // so the body encoding reverses itself.
        cfg.encodeData(back, 0, Arrays.copyOfRange(p.buffer, 7, 17), 10, true);
        assertArrayEquals(DATA, back);
        assertEquals((byte) (p.buffer[18] ^ cfg.headerMask1), p.buffer[19]);
        // With no Transport given, the type comes from cfg.transport.
        assertEquals(4, p.getType());
    }

    @Test
    void rawCopyEmptyPacketAndTransportType()
    {
        PhoneConfig cfg = new PhoneConfig();
        // With framing off, the payload is copied unchanged, and the type comes from the
        // Transport.
        SocketPacket p = new SocketPacket(cfg, "127.0.0.1", 5060, DATA, DATA.length, new Transport(2), false);
        assertArrayEquals(DATA, Arrays.copyOf(p.buffer, p.length));
        assertEquals(2, p.getType());
        // Port 0 gives an empty packet: length 0 and a null buffer.
        SocketPacket empty = new SocketPacket(cfg, "127.0.0.1", 0, DATA, DATA.length, null, false);
        assertEquals(0, empty.length);
        assertNull(empty.buffer);
    }
}
