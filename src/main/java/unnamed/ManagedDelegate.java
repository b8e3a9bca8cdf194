/*
 * Base for delegates that create RequestTasks from SessionRequests and keep a simple started flag.
 */
package unnamed;

abstract public class ManagedDelegate  extends  BaseTransformation {
    public boolean isStarted = false;

    abstract public  RequestTask createRequest(SessionRequest sessionRequest);

    public  boolean isStarted(){
          return  this.isStarted;
    }
    public  void start(){
        this.isStarted = true;
    }
    public  void stop(){
        this.isStarted = false;
    }
}
