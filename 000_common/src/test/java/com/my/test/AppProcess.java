package com.my.test;

import com.my.mycommon.utils.TimeUtils;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs a program's main in its own JVM and working folder (as its README command does),
 * and stops it the way operators do, by deleting its proc file.
 */
public final class AppProcess {
    private final Process process;
    private final File dir;

    private AppProcess(Process process, File dir) {
        this.process = process;
        this.dir = dir;
    }

    /**
     * Starts mainClass and waits until something listens on the port and proc is written. The program's
     * own classes and config come first on the class path (as with its README command); jvmOptions go
     * before the class.
     */
    public static AppProcess start(Class<?> mainClass, int port, String... jvmOptions) throws Exception {
        File dir = Files.createTempDirectory(mainClass.getSimpleName()).toFile();
        File log = new File(dir, "out.log");
        // Runs the same java binary as the test JVM.
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", new File(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI())
                        + File.pathSeparator + System.getProperty("java.class.path")));
        // Options placed before the class name reach the JVM, not main.
        command.addAll(List.of(jvmOptions));
        command.add(mainClass.getName());
        Process process = new ProcessBuilder(command)
                .directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        AppProcess app = new AppProcess(process, dir);
        // Startup must finish within one minute.
        long end = System.currentTimeMillis() + TimeUtils.MIN;
        // Ready needs both a listener on the port and proc in the working folder. Another process
        // on the port would satisfy the first test alone.
        while (!listening(port) || !new File(dir, "proc").exists()) {
            // If the process exits or the minute runs out, it is killed and the error carries its
            // log.
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                process.destroyForcibly();
                throw new IllegalStateException(mainClass + " did not start:\n" + Files.readString(log.toPath()));
            }
            Thread.sleep(300);
        }
        return app;
    }

    public static boolean listening(int port) {
        // Any failure to connect counts as not listening.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes proc; true when the program then exits by itself. */
    public boolean stopByProc() throws Exception {
        Files.deleteIfExists(new File(dir, "proc").toPath());
        // Waits 30 seconds, then kills the process and answers false.
        boolean exited = process.waitFor(30, TimeUnit.SECONDS);
        if (!exited) {
            process.destroyForcibly();
        }
        return exited;
    }

    public String log() throws Exception {
        return Files.readString(new File(dir, "out.log").toPath());
    }

    public static Connection db() throws Exception {
        // Fixed local test database.
        return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/silas", "silas", "silas");
    }

    /** Runs an update and answers the generated id (or the count). */
    public static long sql(String sql, Object... args) throws Exception {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            int count = ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                // Statements without generated keys answer the update count, e.g. an update
                // touching 3 rows answers 3.
                return keys.next() ? keys.getLong(1) : count;
            }
        }
    }

    /** The rows of a query, each as its column values. */
    public static List<Object[]> query(String sql, Object... args) throws Exception {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<Object[]> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Index 0 holds column 1.
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }
}
