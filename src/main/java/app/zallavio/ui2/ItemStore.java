package app.zallavio.ui2;

public interface ItemStore<T extends Identifiable, S> {
}
