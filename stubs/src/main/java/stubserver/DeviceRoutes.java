/*
 * Stand-in for the app's backend servers (not served by any registry): the instrument calls of the cloud -
 * each user's "my instruments" (the machineList of the home info), binding one found on the LAN and removing
 * one - on the server's own in-memory data.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceRoutes {
    private static final Map<StubServer, DeviceRoutes> ALL = new java.util.WeakHashMap<>();
    /** dto.Device rows: id, userId, instrumentName, instrumentNumber, separateFlag. */
    private final List<Map<String, Object>> machines = new ArrayList<>();
    private int nextId = 1;

    /** The instrument data of this server. */
    public static DeviceRoutes of(StubServer s) {
        return ALL.get(s);
    }

    /** Binds an instrument to a user; returns its id. */
    public synchronized int addMachine(int userId, String instrumentName, String instrumentNumber) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId);
        m.put("userId", userId);
        m.put("instrumentName", instrumentName);
        m.put("instrumentNumber", instrumentNumber);
        m.put("separateFlag", 0);
        machines.add(m);
        return nextId++;
    }

    /** The user's instruments, as the home info's machineList. */
    public synchronized List<Map<String, Object>> machinesOf(int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : machines) if (m.get("userId").equals(userId)) out.add(m);
        return out;
    }

    static void register(StubServer s) {
        DeviceRoutes d = new DeviceRoutes();
        ALL.put(s, d);
        // UDPFragment, connecting to an instrument found on the LAN: {userId, instrumentName, instrumentNumber, ipAddress, ...}
        s.route("/app/machineUpload", r -> {
            String number = r.str("instrumentNumber");
            if (s.store.byId(r.num("userId", 0)) == null) return StubServer.error(r.msg("请先登录", "Please log in first"));
            if (number == null || number.isEmpty()) return StubServer.error(r.msg("仪器编号为空", "No instrument number"));
            synchronized (d) {
                for (Map<String, Object> m : d.machinesOf(r.num("userId", 0))) {
                    if (m.get("instrumentNumber").equals(number)) return StubServer.ok(""); // already one of the user's
                }
                d.addMachine(r.num("userId", 0), r.str("instrumentName"), number);
                return StubServer.ok("");
            }
        });
        // MachineListFragment long-press: {userId, id, instrumentNumber}
        s.route("/app/removeMachine", r -> {
            synchronized (d) {
                boolean removed = d.machines.removeIf(m -> m.get("id").equals(r.num("id", -1))
                        && m.get("userId").equals(r.num("userId", -1)));
                return removed ? StubServer.ok("") : StubServer.error(r.msg("没有这台仪器", "No such instrument"));
            }
        });
    }
}
