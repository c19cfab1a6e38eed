package fr.rendalin.christmas;

import org.andengine.entity.Entity;

/** The snowflake layer's type: the service declares and detaches one, and nothing creates it. */
public class ParticleSnowflakes extends Entity
{
}
