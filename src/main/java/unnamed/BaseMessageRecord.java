package unnamed;

import com.xinbida.wukongim.protocol.WKBaseMsg;

public class BaseMessageRecord extends WKBaseMsg {
    public byte type;
    public String message;

    {
        // Runs after the WKBaseMsg constructor, so it overrides any packet type set there.
        packetType = 9;
    }
}
