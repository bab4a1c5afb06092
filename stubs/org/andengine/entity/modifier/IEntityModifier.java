// Stands in for AndEngine's IEntityModifier
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
    interface IEntityModifierListener {
        /** The modifier finished. */
        void onModifierFinished(IModifier<IEntity> modifier, IEntity item);

        /** The modifier started. */
        void onModifierStarted(IModifier<IEntity> modifier, IEntity item);
    }
}
