package unnamed;

public interface FusionRequest extends BaseRequest{

    int requestFusion(int i);

}
