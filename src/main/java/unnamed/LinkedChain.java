package unnamed;

import java.util.List;

/**
 * Each node exposes its items and header and links onward through next().
 */
public interface LinkedChain {
    List getItems();

    ChainHeader getHeader();

    LinkedChain next();
}
