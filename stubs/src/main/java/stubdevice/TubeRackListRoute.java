/*
 * Stand-in for the instrument's tube-rack list of the run setting (part of the SepaBean stand-in, see StubDevice):
 * 430 lists the racks of its own rack table (the one 431 lists, 432/434/433 edit) as TubeRackList, each
 * rack's name (Racks) with its tube and collection volumes.
 */
package stubdevice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class TubeRackListRoute {
    static JSONObject answer(StubDevice d, int id) {
        if (id != 430) return null;
        JSONArray racks = new JSONArray();
        for (JSONObject row : d.rows(431)) {
            JSONObject rack = new JSONObject(true);
            rack.put("Racks", row.getString("Racks"));
            rack.put("TubeVolume", row.getDoubleValue("TubeVolume"));
            rack.put("CollectionVolume", row.getDoubleValue("CollectionVolume"));
            racks.add(rack);
        }
        JSONObject r = StubDevice.reply(430, 1);
        r.put("TubeRackList", racks);
        return r;
    }
}
