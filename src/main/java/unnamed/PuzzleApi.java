package unnamed;

/**
 * Retrofit service for the puzzle backend, created on the shared Retrofit by
 * RetrofitManager.getPuzzleService(). The puzzle calls the screens make are declared on
 * ChasparkApi; nothing calls this service yet, so it declares no call.
 */
public interface PuzzleApi {
}
