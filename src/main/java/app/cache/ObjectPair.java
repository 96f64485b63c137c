/*
 * Pairs two untyped objects and gives them a different meaning in each method, so a method works
 * only on an instance built with matching contents, and a cast fails otherwise. createLock and
 * release bracket a cross-process file lock. get and put wrap a Cache and report to a
 * CacheListener. b and process work on the q6 request types, and zza filters actions against a
 * list of commands.
 */
package app.cache;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import n8.w0_2;
import n8.y0_2;
import n8.z0_2;

import q6.a1_2;
import q6.b0_2;
import q6.c0;
import q6.d0_2;
import q6.e0_2;
import q6.f0_2;
import q6.g0_2;
import q6.k4_2;

/**
 * Holds two objects whose roles depend on the constructor used: a file channel and its lock,
 * a cache and its listener, a request factory and its name, a recognizer map and its fallback,
 * or a measurement service and its task.
 */
public final class ObjectPair implements Cache, c0, y0_2 {
    /**
     * The fields are untyped so one class can hold each pairing. Methods cast them without
     * checking, so the constructor used decides which methods may be called.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Acquires an exclusive lock on a file shared by all processes of the app.
     * Returns null if the lock cannot be created or acquired.
     */
    public static ObjectPair createLock(Context appContext) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File lockFile = new File(appContext.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(lockFile, "rw").getChannel();
            // Blocks until no other process holds the lock. A second lock taken from the same
            // process raises OverlappingFileLockException, which is caught below.
            lock = channel.lock();
            return new ObjectPair(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
        }
        // Reached only on failure. It closes whatever was opened before the exception, e.g. only
        // the channel when lock() threw and lock is still null.
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public ObjectPair(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public void release() {
        // Releases the lock before closing its channel. If release throws, close is skipped and
        // the error is only logged.
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    @Override
    public f3.a_2 get(w2.c_2 requestContext) {
        f3.a_2 result = ((Cache) this.primary).get(requestContext);
        // A null reference from the cache counts as a miss.
        if (result == null) {
            ((CacheListener) this.secondary).onMiss(requestContext);
        } else {
            ((CacheListener) this.secondary).onHit(requestContext);
        }
        return result;
    }

    @Override
    public t4.b_2 b(q6.p config) {
        // Takes a fresh request from the factory and tags it with the stored name and the given
        // config.
        t4.b_2 request = ((t4.b_2) this.primary).a();

        request.e((String) this.secondary, config);
        return request;
    }

    @Override
    public f3.a_2 put(w2.c_2 requestContext, f3.a_2 input) {
        ((CacheListener) this.secondary).onRequest(requestContext);
        return ((Cache) this.primary).put(requestContext, input);
    }

    public q6.p process(t4.b_2 request, q6.p model) {
        k4_2.c(request);
        if (model instanceof q6.q_2) {
            q6.q_2 prepared = (q6.q_2) model;
            String reason = prepared.a;
            ArrayList data = prepared.b;
            // Looks up the recognizer registered for this code. Codes with no entry fall back to
            // the default held in secondary.
            q6.w_2 recognizer = ((Map) this.primary).containsKey(reason) ? (q6.w_2) ((Map) this.primary).get(reason) : (e0_2) this.secondary;
            return recognizer.a(reason, request, data);
        }
        // Models of any other type pass through unchanged.
        return model;
    }

    public ObjectPair() {
        Map assemblerMap = new HashMap();
        this.primary = assemblerMap;
        this.secondary = new e0_2();
        // Order matters here: a later recognizer that claims the same code replaces the earlier
        // map entry.
        register(new q6.v_2());
        register(new q6.x_2());
        register(new q6.y_2(0));
        register(new b0_2());
        register(new q6.y_2(1));
        register(new d0_2());
        register(new f0_2());
    }

    public void register(q6.w_2 recognizer) {
        Iterator it = recognizer.a.iterator();
        while (it.hasNext()) {
            g0_2 data = (g0_2) it.next();
            // Keys are decimal strings, e.g. code 7 becomes "7", to match the string that process
            // reads from the model.
            String reason = Integer.valueOf(data.a).toString();
            ((Map) this.primary).put(reason, recognizer);
        }
    }

    @Override
    public Object zza() {
        z0_2 constraints = (z0_2) this.primary;
        List instructions = (List) this.secondary;
        constraints.getClass();
        Map offers = new HashMap();
        Iterator<w0_2> it = constraints.e.values().iterator();
        while (it.hasNext()) {
            w0_2 action = it.next();
            String command = action.c.a;
            // For each listed command, keeps the action with the highest id. Because the
            // comparison is strict, a tie keeps the first action met, and ids of -1 or less are
            // never kept.
            if (instructions.contains(command)) {
                w0_2 last = (w0_2) offers.get(command);
                int id = last == null ? -1 : last.a;
                if (id < action.a) {
                    offers.put(command, action);
                }
            }
        }
        return offers;
    }

    public ObjectPair(AppMeasurementDynamiteService appMeasurementDynamiteService, a1_2 task) {
        this.secondary = appMeasurementDynamiteService;
        // The arguments are stored in swapped roles: the task becomes primary.
        this.primary = task;
    }

}
