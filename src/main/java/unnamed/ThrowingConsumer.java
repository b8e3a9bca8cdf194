package unnamed;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * ThrowingConsumer 接口是一个用于消费数据的函数式接口。
 */
public interface ThrowingConsumer {
  /**
   * 消费数据的抽象方法。
   * @param param 要消费的数据。
   * @throws IOException 如果发生I/O异常，则抛出IOException。
   * @throws InterruptedException 如果线程被中断，则抛出InterruptedException。
   * @throws ExecutionException 如果执行异常，则抛出ExecutionException。
   * @throws JSONException 如果发生JSON处理异常，则抛出JSONException。
   */
  void accept(Object param) throws IOException, InterruptedException, ExecutionException, JSONException;

}
