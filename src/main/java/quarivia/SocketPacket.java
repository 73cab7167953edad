/*
 * Builds one outgoing datagram. The constructor copies a payload into a buffer it owns and, for
 * certain transport settings, places the payload between a header and a trailer and encodes it
 * through the PhoneConfig protocol. The usable byte count is kept in length, which is smaller than
 * buffer.length, so senders must use length. getType returns the Transport type captured at
 * construction and otherwise falls back to the protocol's transport setting.
 */
package quarivia;

/**
 * 数据报封装
 */
public class SocketPacket
{
    // packet server address
    String address = "";

    // server port
    int port = 0;

    /**
     * Holds 30 spare bytes beyond the payload for a header and trailer of up to six bytes each,
     * the optional encrypted marker byte and a terminating zero.
     */
    byte[] buffer = null;

    int length = 0;

    PhoneConfig protocol = null;

    Transport transport = null;

    boolean encrypted = false;

    /**
     * Stays -1 when no Transport is given, which sends getType to the protocol setting.
     */
    int transportType = -1;

    String describe() {
        try {
            return "SockData: addr: " + this.address + ":" + PhoneConfig.intToStr(this.port) + " len: " + PhoneConfig.intToStr(this.length) +
            " len: " + PhoneConfig.intToStr(this.length) + " trans: " + PhoneConfig.intToStr(this.transportType) + " rtp: " + PhoneConfig.boolToStr(this.encrypted);
        } catch (Throwable e)
        {
            return "SockData: unknown";
        }
    }

    public SocketPacket() {
        super();
    }

    public SocketPacket(PhoneConfig protoconfig, String address, int port, byte[] data, int length, Transport transport, boolean encrypted)
    {
        super();
        // A length or port below one leaves length and port at zero, with a null buffer and
        // protocol.
        this.length = 0;
        this.port = 0;

        if (length < 1) {
            return;
        }

        // socket port
        if (port < 1) {
            return;
        }

        this.address = address;
        this.port = port;
        this.protocol = protoconfig;
        this.buffer = new byte[length + 30];
        if (this.protocol.useEncV2) {
            this.protocol.log(5, "WARNING,using SockData while encv2");
        }

        // Wrapping applies only when encv2 is off and transport is 4 or 5, or transport is 3 with
        // a positive transportOption; && binds tighter than ||, so the option test qualifies only
        // transport 3.
        if (!this.protocol.useEncV2 && (this.protocol.transport == 4
                || this.protocol.transport == 5
                || this.protocol.transport == 3 && this.protocol.transportOption > 0)) {
            int offset = 0;
            // With headerVersion 1 or higher the header is six bytes: headerByte, a random value
            // from randomInRange(1, 126), and that value XORed with each of four masks. Otherwise
            // it is a fixed four-byte marker.
            if (PhoneConfig.headerVersion >= 1) {
                this.buffer[0] = this.protocol.headerByte;
                this.buffer[1] = (byte) protoconfig.randomInRange(1, 126);
                this.buffer[2] = (byte) (this.buffer[1] ^ this.protocol.headerMask1);
                this.buffer[3] = (byte) (this.buffer[1] ^ this.protocol.headerMask2);
                this.buffer[4] = (byte) (this.buffer[1] ^ this.protocol.headerMask3);
                this.buffer[5] = (byte) (this.buffer[1] ^ this.protocol.headerMask4);
                offset = 6;
            }
            else {
                this.buffer[0] = 68;
                this.buffer[1] = 97;
                this.buffer[2] = 54;
                this.buffer[3] = 65;
                offset = 4;
            }

            // An encrypted packet carries one extra marker byte between the header and the
            // payload.
            if (encrypted) {
                this.buffer[offset] = 103;
                ++offset;
            }

            // encode the payload; short payloads are copied as they are
            if (length > 4) {
                offset += this.protocol.encodeData(this.buffer, offset, data, length, false);
            }
            else {
                System.arraycopy(data, 0, this.buffer, offset, length);
                offset += length;
            }

            // The trailer repeats the header layout and is written right after the bytes counted
            // by encodeData's return value, with its own random byte.
            if (PhoneConfig.headerVersion >= 1) {
                this.buffer[offset + 0] = this.protocol.headerByte;
                this.buffer[offset + 1] = (byte) protoconfig.randomInRange(1, 126);
                this.buffer[offset + 2] = (byte) (this.buffer[offset + 1] ^ this.protocol.headerMask1);
                this.buffer[offset + 3] = (byte) (this.buffer[offset + 1] ^ this.protocol.headerMask2);
                this.buffer[offset + 4] = (byte) (this.buffer[offset + 1] ^ this.protocol.headerMask3);
                this.buffer[offset + 5] = (byte) (this.buffer[offset + 1] ^ this.protocol.headerMask4);
                offset += 6;
            }
            else {
                this.buffer[offset + 0] = 68;
                this.buffer[offset + 1] = 97;
                this.buffer[offset + 2] = 54;
                this.buffer[offset + 3] = 65;
                offset += 4;
            }

            // Example: with headerVersion 1, encrypted set and a 4-byte payload, length is 6 + 1 +
            // 4 + 6 = 17; buffer[17] is then zeroed but not counted.
            this.length = offset;
            this.buffer[this.length] = 0;
        }
        else {
            // Without wrapping, the payload is copied unchanged and length equals the input
            // length.
            System.arraycopy(data, 0, this.buffer, 0, length);
            this.length = length;
        }

        this.transport = transport;
        this.encrypted = encrypted;
        if (this.transport != null) {
            this.transportType = this.transport.getType();
        }
    }

    /**
     * get transport type
     */
    public int getType()
    {
        // A type cached from the Transport wins. For a packet that returned early, protocol is
        // null and the result is -1.
        if (this.transportType >= 0) {
            return this.transportType;
        }
        else {
            return this.protocol != null ? this.protocol.transport : -1;
        }
    }
}
