/*
 * Tests the shared result type and exception classes. It covers the status codes SimpleResultTools
 * produces, the global STATUS_VISIBLE switch, and how exceptions built from a Result copy its
 * code, message and data. It also checks how ExceptionHandler resolves the exception type it
 * handles from its generic argument.
 */
package cn.com.obrenor.common.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.obrenor.common.bean.Result;
import cn.com.obrenor.common.pki.exception.PkiErrorException;
import cn.com.obrenor.common.tools.SimpleResultTools;

import org.junit.jupiter.api.Test;

/**
 * 结果对象与异常
 */
class ResultAndExceptionTest {

    /**
     * Parameterised with IllegalStateException so that init has a concrete type argument to
     * resolve.
     */
    static class StateHandler extends ExceptionHandler<IllegalStateException> {
        @Override
        public Object handle(IllegalStateException e) {
            return e.getMessage();
        }
    }

    @SuppressWarnings("rawtypes")
    static class RawHandler extends ExceptionHandler {
        @Override
        public Object handle(Exception e) {
            return null;
        }
    }

    @Test
    void statusMapsSuccessAndFailureCodes() {
        // Success maps to status 1 and failure to 0; any other code passes through unchanged.
        assertEquals(1, SimpleResultTools.ofSuccess().getStatus());
        assertEquals(0, SimpleResultTools.ofFailure("失败").getStatus());
        assertEquals(5, SimpleResultTools.of(5, "其他").getStatus());
        assertTrue(SimpleResultTools.ofSuccess("数据").success());
        assertEquals("数据", SimpleResultTools.ofSuccess("数据").getData());
        assertTrue(SimpleResultTools.of(5, "其他", null).fail());
        // A fresh Result has no status, so success is false and getStatus is null.
        assertFalse(new Result<>().success());
        assertNull(new Result<>().getStatus());
        assertTrue(new Result<>().toString().startsWith("Result:"));
        // STATUS_VISIBLE is a static switch seen by every Result; it is reset in finally so that
        // other tests still see statuses.
        Result.STATUS_VISIBLE = false;
        try {
            assertNull(SimpleResultTools.ofSuccess().getStatus());
        } finally {
            Result.STATUS_VISIBLE = true;
        }
    }

    @Test
    void exceptionsCarryCodeMessageDataAndCause() {
        Result<String> remote = SimpleResultTools.of(7, "远程失败", "d");
        // A flow exception copies code, message and data from the Result it wraps.
        BaseFlowException flow = new BaseFlowException(remote);
        assertEquals(7, flow.getCode());
        assertEquals("远程失败", flow.getMessage());
        assertEquals("d", flow.getData());
        // The message-only LockFailedException gets code 1.
        assertEquals(1, new LockFailedException("锁失败").getCode());

        RpcInvokeException rpc = new RpcInvokeException(9, "调用失败", remote);
        assertEquals(9, rpc.getCode());
        assertEquals("调用失败", rpc.getMessage());
        assertEquals("d", rpc.getData());
        assertSame(remote, rpc.getRpcResult());
        // The four-argument form takes explicit data instead of the wrapped result's data.
        rpc = new RpcInvokeException(8, "调用失败", "e", remote);
        assertEquals(8, rpc.getCode());
        assertEquals("e", rpc.getData());

        IllegalStateException cause = new IllegalStateException("原因");
        PkiErrorException pki = new PkiErrorException(3, "pki错误", "data", cause);
        assertEquals(3, pki.getCode());
        assertEquals("pki错误", pki.getMessage());
        assertEquals("data", pki.getData());
        assertSame(cause, pki.getCause());
        // Built from a cause alone, the exception takes its message from that cause.
        assertEquals("原因", new PkiErrorException(cause).getMessage());
        assertTrue(pki instanceof RuntimeException);
    }

    @Test
    void exceptionHandlerReadsItsTypeArgument() {
        StateHandler handler = new StateHandler();
        // init is called first, to read the handled type from the type argument before matching.
        handler.init();
        assertTrue(handler.matchType(new IllegalStateException()));
        // An unrelated exception type does not match, so matching follows the declared type
        // argument.
        assertFalse(handler.matchType(new IllegalArgumentException()));
        assertThrows(RuntimeException.class, () -> new RawHandler().init());
    }
}
