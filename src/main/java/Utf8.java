/*
 * Decodes one newline-terminated line of UTF-8 from a stream into a StringBuffer, turning one-,
 * two- and three-byte sequences into 16-bit chars. It throws RuntimeException on bad marker bits
 * or overlong forms.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class Utf8 {


    static final boolean STRICTLY_CHECK_FORMAT = true;


    static final boolean ALLOW_NORMAL_UTF8 = true;

    static final boolean ALLOW_PSEUDO_UTF8 = false;

    // Reads one line into p_strbuffer; returns the newline, or -1 at end of stream.
    public static int readUtf8(DataInputStream p_din
                               , StringBuffer p_strbuffer)
    throws IOException
    {

        // The buffer is cleared first, so it holds only this line; the newline itself is never
        // appended.
        p_strbuffer.setLength(0);
        byte b;
        // Casting to byte makes bytes 0x80 and above negative, which is how the branches below
        // tell ASCII from lead bytes.
        while ((b=(byte)p_din.read()) != -1)
        {
            if (b == '\n')
            {
                // The line ends at its newline; the next call starts on the next line's first byte.
                break;
            }
            else if (b >= 0)
            {
                p_strbuffer.append( (char)b );
            }
            else
            {
                byte nb = (byte)p_din.read();

                // This is a signed compare: (byte)0xe0 is -32, so leads 0x80 to 0xDF take the
                // two-byte path and 0xE0 and above take three bytes.
                if (b < (byte)0xe0)
                {
                    // For example, 0xC3 0xA9 gives (0x03<<6)|0x29 = 0xE9. The char is appended
                    // before the checks, so a thrown error leaves it in the buffer.
                    char c = (char)(((b & 0x1F) << 6) | (nb & 0x3F));
                    p_strbuffer.append(c);

                    if (
                        (
                            (b & 0xe0) != 0xc0
                            || (nb & 0xc0) != 0x80
                        )
                    )
                        throw new RuntimeException("invalid marker bits for double byte char");
                    else
                    {
                        // Overlong check: 0xC0 0x80 decodes to 0 and is rejected.
                        if (c < 0x80)
                            throw new RuntimeException("encountered double byte char that should have been single byte");
                        else if (c > 0x7ff)
                            throw new RuntimeException("encountered double byte char that should have been triple byte");
                    }

                }
                else
                {
                    byte nnb = (byte)p_din.read();
                    // For example, 0xE2 0x82 0xAC gives 0x2000|0x80|0x2C = 0x20AC.
                    char c = (char)(  ( (b & 0xF) << 12)
                                      | ( (nb & 0x3F) << 6)
                                      | (nnb & 0x3F) );

                    p_strbuffer.append(c);

                    // End of stream inside a sequence reads as 0xFF and fails these marker checks,
                    // as do four-byte leads from 0xF0 up.
                    if (
                        ( (b & 0xf0) != 0xe0
                          || (nb & 0xc0) != 0x80)
                        || (nnb & 0xc0) != 0x80)
                        throw new RuntimeException("invalid marker bits for triple byte char");
                    else if (
                        c < 0x800)
                        throw new RuntimeException("encountered triple byte char that should have been fewer bytes");
                }
            }
        }

        // A last line without a newline still fills the buffer even though -1 is returned.
        return b;
    }

}
