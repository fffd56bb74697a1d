/*
 * Captures what a main-style method prints by swapping System.out for a UTF-8 buffer while it
 * runs, then restoring the original stream even if it throws.
 */
package cn.com.obrenor.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * 运行一个 main 方法并返回它打印到标准输出的内容
 */
public final class MainOutput {

    public interface Main {
        void run(String[] args) throws Exception;
    }

    public static String of(Main main) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            main.run(new String[0]);
        } finally {
            // Restored in finally so that a failing run does not leave later tests writing into
            // this buffer.
            System.setOut(out);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
