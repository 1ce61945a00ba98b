// Stand-in for the MUP SDK (com.pelsavio.androidmup). Commands and data pushed by the MUP app to
// the handler given to MupAgent.init; with the stand-in nothing is ever pushed.
package com.pelsavio.androidmup;

import java.util.HashMap;

public interface MupInterface {
    void handleCommand(String commandCode);

    boolean syncAccountInfo(HashMap map);

    void syncAuthkey(HashMap map);

    void syncHashedPassowrd(HashMap map);

    void syncOmegaError(HashMap map);
}
