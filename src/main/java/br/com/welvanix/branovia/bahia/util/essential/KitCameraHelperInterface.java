/*
 * Receives the outcome of a camera status check: the status data, an error string and a success
 * flag.
 */
package br.com.welvanix.branovia.bahia.util.essential;

import br.com.welvanix.branovia.bahia.model.DataStatusCamera;

public interface KitCameraHelperInterface {

    /** erro is null when the check succeeded, otherwise "CODE: detail". */
    void onResult(DataStatusCamera data, String erro, boolean sucesso);
}
