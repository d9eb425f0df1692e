/*
 * start builds a java command line for the speaker, launches it with errors merged into its output
 * and hands that output to a daemon thread. The thread copies every line to the log and takes the
 * text after the first READY line as the UDN, then releases a latch that start waits on. close
 * ends the child through its standard input and kills it only if it does not exit in time.
 */
package com.dravovex.remote.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Runs the stand-in speaker (stubs/standin, com.dravovex.remote.standin.StandInSpeaker) as a JVM of
 * its own, as a speaker is a host of its own: jupnp keeps one servlet container per JVM, so the
 * app's UPnP service and the speaker's can't share one. The child gets this JVM's class path without
 * android-all (with android.os.Build on it jupnp takes the JVM for Android and fails), waits for the
 * speaker's READY line, and ends with its standard input: when this JVM goes, the speaker goes too.
 * The speaker's output is appended to target/standin-speaker.log.
 */
public final class StandInSpeakerProcess implements AutoCloseable {

    private static final String MAIN_CLASS = "com.dravovex.remote.standin.StandInSpeaker";
    /**
     * Upper bound for the READY line; past it the child is killed and start throws.
     */
    private static final long START_TIMEOUT_SECONDS = 60;

    private final Process process;
    private final String udn;

    private StandInSpeakerProcess(Process process, String udn) {
        this.process = process;
        this.udn = udn;
    }

    /**
     * Starts the speaker with the given StandInSpeaker options (--name, --serial, --udn, --model,
     * --tcp-port, --http-port, --bind) and returns once it answers.
     */
    public static StandInSpeakerProcess start(String... options) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        // The child runs on the same Java runtime as this JVM, found under java.home.
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.add("-cp");
        command.add(speakerClassPath());
        command.add(MAIN_CLASS);
        command.addAll(Arrays.asList(options));
        // Always appended after the caller's options, so the child's lifetime is tied to the stdin
        // pipe that close() shuts.
        command.add("--until-stdin-closes");
        // With stderr merged into stdout, one pump drains both, so the child cannot stall on a
        // full pipe that nobody reads.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();

        Path log = logFile();
        // A one-element array because the lambda can only capture effectively final locals; the
        // pump writes it before countDown, and latch await makes that write visible to start.
        String[] ready = new String[1];
        CountDownLatch readyLatch = new CountDownLatch(1);
        Thread pump = new Thread(() -> {
            // Autoflush on println keeps the log current while the speaker runs, and APPEND keeps
            // earlier runs' output.
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                 PrintWriter writer = new PrintWriter(Files.newBufferedWriter(log, StandardCharsets.UTF_8,
                         StandardOpenOption.CREATE, StandardOpenOption.APPEND), true)) {
                String line;
                while ((line = output.readLine()) != null) {
                    writer.println(line);
                    // Only the first READY line counts: "READY abc " gives "abc". The loop keeps
                    // reading afterwards so the child's output never backs up.
                    if (ready[0] == null && line.startsWith("READY ")) {
                        ready[0] = line.substring("READY ".length()).trim();
                        readyLatch.countDown();
                    }
                }
            } catch (IOException e) {
                // the speaker is gone
            } finally {
                // Also counts down when output ends, so start returns at once if the child exits
                // before READY; ready[0] then stays null and start throws.
                readyLatch.countDown();
            }
        }, "stand-in speaker output");
        pump.setDaemon(true);
        pump.start();

        if (!readyLatch.await(START_TIMEOUT_SECONDS, TimeUnit.SECONDS) || ready[0] == null) {
            process.destroyForcibly();
            throw new IllegalStateException("The stand-in speaker did not start; see " + log.toAbsolutePath());
        }
        return new StandInSpeakerProcess(process, ready[0]);
    }

    /** The speaker's UDN identifier (without "uuid:"). */
    public String getUdn() {
        return udn;
    }

    /** Stops the speaker (it says byebye first) and waits for it. */
    @Override
    public void close() throws InterruptedException {
        try {
            // Closing stdin is the stop signal the child was started to wait for.
            process.getOutputStream().close();
        } catch (IOException e) {
            // already closed
        }
        // Up to 10 seconds for a clean exit, then a forced kill and up to 10 more seconds.
        if (!process.waitFor(10, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
        }
    }

    /** Also puts slf4j-simple first: the app's logging backend (in target/classes) needs Android. */
    private static String speakerClassPath() {
        // Entries whose file name starts with android-all are dropped. The sort key is false for
        // slf4j-simple entries and true for the rest, and false orders first, so [a,
        // slf4j-simple-x, b] becomes [slf4j-simple-x, a, b]; the stable sort keeps the others in
        // order.
        return Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(entry -> !new File(entry).getName().startsWith("android-all"))
                .sorted(Comparator.comparing(entry -> !new File(entry).getName().startsWith("slf4j-simple")))
                .collect(Collectors.joining(File.pathSeparator));
    }

    private static Path logFile() {
        // A relative path, so it is resolved against the working directory; without a target
        // folder there, the log goes to the system temp directory.
        File target = new File("target");
        return (target.isDirectory() ? target.toPath() : Paths.get(System.getProperty("java.io.tmpdir")))
                .resolve("standin-speaker.log");
    }
}
