package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** The phone stand-in's copy of the phone's files, at $ANDROID_DEVICE (target/device). */
final class Phone {
    static final File DIR = new File(System.getenv("ANDROID_DEVICE"));
    static final File GOVERNOR = new File(DIR, "sys/devices/system/cpu/cpu0/cpufreq/scaling_governor");
    static final File GOVERNORS = new File(DIR, "sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors");
    static final File BUILD_PROP = new File(DIR, "system/build.prop");
    static final File COMMANDS = new File(DIR, "commands.log");

    /** Puts back a fresh copy of stubs/device. */
    static void reset() throws IOException {
        unroot();
        try (Stream<Path> files = Files.walk(new File("stubs/device").toPath())) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = DIR.toPath().resolve(new File("stubs/device").toPath().relativize(from));
                Files.copy(from, to);
            }
        }
    }

    /** Takes the copy away: su refuses, as on a phone without root. */
    static void unroot() throws IOException {
        if (DIR.exists()) {
            try (Stream<Path> files = Files.walk(DIR.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Waits up to 10 s, running the main looper, for what the root shell does on its own thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
