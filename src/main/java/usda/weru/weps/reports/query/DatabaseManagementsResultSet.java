package usda.weru.weps.reports.query;

import de.schlichtherle.truezip.file.TFile;

import java.io.File;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import usda.weru.mcrew.ManageData;
import usda.weru.util.WepsFileTypes;
import usda.weru.weps.Weps;

/**
 * One row per management file found under the configured management folder. Folders are searched
 * recursively.
 */
public class DatabaseManagementsResultSet extends WepsResultSet {

    private final static Logger LOGGER = 
    LogManager.getLogger(DatabaseManagementsResultSet.class);
    
    public static final String NAME = "databasemanagements";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_FILE = "file";

    private boolean c_filled;
    private String c_path = "";

    /**
     * Constructor to initialize connection object and add columns for resultset.
     *
     * @param con The connection to add this result set to.
     * @throws SQLException on for type issues.
     */
    public DatabaseManagementsResultSet(WepsConnection con) throws SQLException {
        addColumn(COLUMN_NAME, Types.VARCHAR, 100, 0);
        addColumn(COLUMN_NOTES, Types.VARCHAR, 5000, 0);
        addColumn(COLUMN_PATH, Types.VARCHAR, 256, 0);
        addColumn(COLUMN_FILE, Types.VARCHAR, 256, 0);
    }

    /**
     * Get name of result set.
     *
     * @return name of result set.
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Fill in the column data into the result set.
     *
     * @throws SQLException on type issues.
     */
    @Override
    public synchronized void fill() throws SQLException {
        String dbPath = Weps.getInstance().cd.getDataParsed("CD-choosen_management_folder");
        // Rows are read again only when the configured path changes. A null path never equals
        // c_path, so it is read again on every call.
        if (c_path.equals(dbPath) && c_filled) {
            return; // Refill only if the path changes.
        }
        // A null or empty path only logs a warning; the read still goes ahead, a null path read as
        // the empty one, which finds no managements.
        if (dbPath == null || dbPath.isEmpty()) {
            LOGGER.warn("Management database path not found: " + (dbPath != null ? dbPath : "null"));
        }
        c_path = dbPath == null ? "" : dbPath;
        
        TFile managementDatabase = new TFile(c_path);
        readManagements(managementDatabase);
    }
    
    private synchronized void readManagements(File dbPath) {
        TFile db = new TFile(dbPath);

        /*
         * We stream results by using a stack to produce tentative management files
         * and workers to consume files and throw them away if they aren't
         * actually managements.
         */
        Queue<TFile> stack = new ConcurrentLinkedQueue<>();
        // With one thread, the parse tasks queue behind the traversal, so all parsing happens
        // after the traversal ends. Meanwhile the calling thread keeps polling.
        ExecutorService workers = Executors.newFixedThreadPool(1);
        //loop
        //    traverseTFileTree into stack
        //    consume

        up();
        Future<?> futureTraverse = workers.submit(() -> {
            try {
                traverse(stack, db);
            } finally {
                down();
            }
        });

        // Iterate until the stack is empty and the traversal is done.
        while (!stack.isEmpty() || !futureTraverse.isDone()) {
            TFile file = stack.poll();
            if (file == null) {
                continue; // Nothing queued yet, loop again.
            }
            // Counted before execute so a queued task is included before it starts.
            up();
            workers.execute(() -> {
                try {
                    ManageData man = new ManageData();
                    int result = man.readDataFile(file.getAbsolutePath(), true);
                    // Only a result of 1 adds a row; other files are dropped.
                    if (result == 1) {
                        addManToResultSet(db, file, man);
                    }
                } finally {
                    down();
                }
            });
        }

        // Waits for every parse task before shutting the pool down and marking the set filled.
        untilDown();
        workers.shutdown();
        c_filled = true;
    }

    /**
     * Number of submitted tasks not yet finished, guarded by LOCK_UP. down() wakes the waiter.
     */
    private final Object LOCK_UP = new Object();
    int up;

    private void up() {
        synchronized (LOCK_UP) {
            up++;
        }
    }

    private void down() {
        synchronized (LOCK_UP) {
            up--;
            LOCK_UP.notifyAll();
        }
    }

    /**
     * An interrupt is logged and the wait resumes. It returns only at zero.
     */
    private void untilDown() {
        synchronized (LOCK_UP) {
            while (up > 0) {
                try {
                    LOCK_UP.wait();
                } catch (InterruptedException e) {
                    LOGGER.error("Unable to wait.", e);
                }
            }
        }
    }

    private void addManToResultSet(TFile db, TFile file, ManageData man) {
        try {
            Object[] row = createNewRow(true);
            // The name is the file name up to its last dot. Example: "corn.man" gives "corn".
            setRowValue(row, COLUMN_NAME, file.getName().subSequence(0, file.getName().lastIndexOf(".")));
            // Get path.
            String path = file.getParentFile().getAbsolutePath().substring(db.getAbsolutePath().length());
            if (path.trim().length() == 0) {
                path = "/";
            }
            path = path.replace("\\", "/");
            setRowValue(row, COLUMN_PATH, path);
            // Get name.
            setRowValue(row, COLUMN_FILE, file.getName());
            // Get notes.
            String notes = man.getWepsManFileNotes();
            // The template placeholder text counts as no notes.
            if (notes == null || notes.trim().equalsIgnoreCase("Enter notes here.")) {
                notes = "";
            }
            setRowValue(row, COLUMN_NOTES, notes);
        } catch (SQLException se) {
            LOGGER.error("Unable to add management to resultset: " + file.getAbsolutePath(), se);
        }
    }

    /**
     * Depth first. An accepted entry is queued without being descended into, directories are
     * recursed, and anything else is ignored.
     */
    private void traverse(Collection<TFile> addTo, TFile file) {
        if (WepsFileTypes.Management.accept(file)) {
            addTo.add(file);
        } else if (file.isDirectory()) {
            // A folder that cannot be read lists null and adds nothing.
            TFile[] children = file.listFiles();
            for (TFile child : children != null ? children : new TFile[0]) {
                traverse(addTo, child);
            }
        }
    }
}
