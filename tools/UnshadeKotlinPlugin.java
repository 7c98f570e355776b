import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Copies the kotlin-android-extensions jar (built for kotlin-compiler-embeddable, which shades IntelliJ under
 * org.jetbrains.kotlin.com.intellij) with every class's constant pool pointing at the plain com.intellij names that
 * kotlin-maven-plugin's compiler has. Usage: java UnshadeKotlinPlugin.java IN.jar OUT.jar
 */
public class UnshadeKotlinPlugin {
    static final String[][] NAMES = {{"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
                                     {"org.jetbrains.kotlin.com.intellij.", "com.intellij."}};

    public static void main(String[] args) throws IOException {
        new File(args[1]).getParentFile().mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = unshade(data);
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static String rename(String s) {
        for (String[] n : NAMES) s = s.replace(n[0], n[1]);
        return s;
    }

    /** Rewrites the UTF-8 entries of the constant pool; the rest of the class file is copied as it is. */
    static byte[] unshade(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(rename(in.readUTF())); break;
                case 5: case 6: copy(in, out, 8); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: copy(in, out, 4); break;
                case 15: copy(in, out, 3); break;
                case 7: case 8: case 16: case 19: case 20: copy(in, out, 2); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    static void copy(DataInputStream in, DataOutputStream out, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        out.write(b);
    }
}
