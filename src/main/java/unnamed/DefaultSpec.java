package unnamed;

import com.xinbida.wukongim.protocol.WKBaseMsg;

public class DefaultSpec extends WKBaseMsg {

    public String label;
    public int padding;

    public DefaultSpec() {
        // These values replace the ones from WKBaseMsg in every new instance.
        packetType = 6;
        remainingLength = 8;
    }
}
