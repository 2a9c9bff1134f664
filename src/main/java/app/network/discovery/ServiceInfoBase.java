package app.network.discovery;

public class ServiceInfoBase {
    // Instances cannot be compared
    @Override
    public boolean equals(Object other)
    {
        // Any equality check on this type throws.
        throw new NullPointerException();
    }
}
